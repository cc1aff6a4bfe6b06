#!/usr/bin/env python3
"""Prints the full dependency closure of the given g:a:v coordinates as Maven <dependency> lines.

Google's POMs name AAR dependencies without <type>aar</type>, so Maven cannot resolve them by
itself. This walks the POMs (fetching each with `mvn dependency:get`), keeps compile and runtime
dependencies, takes the highest version of each artifact (as Gradle does) and reads <packaging>
to tell AARs from jars. The output is pasted into pom.xml, like a lock file.
usage: tools/aar_closure.py g:a:v [g:a:v ...]
"""
import os
import re
import subprocess
import sys
import xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = os.path.expanduser('~/.m2/repository')
SKIP = {'org.jetbrains.kotlin', 'org.jetbrains'}  # the build pins Kotlin itself


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')


def fetch(gav):
    g, a, v = gav
    if not os.path.exists(pom_path(g, a, v)):
        subprocess.run(['mvn', '-B', '-q', 'dependency:get', '-Dtransitive=false',
                        f'-Dartifact={g}:{a}:{v}:pom'], capture_output=True)
    return gav


def version_key(v):
    return [int(x) if x.isdigit() else x for x in re.split(r'[.\-]', v)]


def newer(v1, v2):
    try:
        return version_key(v1) > version_key(v2)
    except TypeError:
        return v1 > v2


def load(g, a, v):
    fetch((g, a, v))
    text = open(pom_path(g, a, v), encoding='utf-8').read()
    return ET.fromstring(re.sub(r'\sxmlns="[^"]+"', '', text, count=1))


def properties(root, g, v):
    """The POM's own properties and its parents', for ${...} versions."""
    props = {'project.version': v, 'project.groupId': g}
    while root is not None:
        for p in root.findall('./properties/*'):
            props.setdefault(p.tag, (p.text or '').strip())
        for d in root.findall('./dependencyManagement/dependencies/dependency'):
            props.setdefault(d.findtext('groupId') + ':' + d.findtext('artifactId'), (d.findtext('version') or '').strip())
        parent = root.find('parent')
        root = load(parent.findtext('groupId'), parent.findtext('artifactId'), parent.findtext('version')) if parent is not None else None
    return props


def read(g, a, v):
    root = load(g, a, v)
    props = properties(root, g, v)
    packaging = (root.findtext('packaging') or 'jar').strip()
    deps = []
    for d in root.findall('./dependencies/dependency'):
        scope = (d.findtext('scope') or 'compile').strip()
        if scope not in ('compile', 'runtime') or (d.findtext('optional') or '').strip() == 'true':
            continue
        dg, da = d.findtext('groupId').strip(), d.findtext('artifactId').strip()
        dv = (d.findtext('version') or props.get(dg + ':' + da, '')).strip()
        dv = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), ''), dv)
        m = re.match(r'^[\[(]([^,\])]*)', dv)
        if m:
            dv = m.group(1)
        deps.append((dg, da, dv))
    return packaging, deps


def main(args):
    best = {}
    todo = [tuple(x.split(':')) for x in args]
    packaging = {}
    with ThreadPoolExecutor(6) as pool:
        while todo:
            todo = [t for t in todo if t[0] not in SKIP]
            list(pool.map(fetch, todo))
            nxt = []
            for g, a, v in todo:
                if (g, a) in best and not newer(v, best[(g, a)]):
                    continue
                best[(g, a)] = v
                if not os.path.exists(pom_path(g, a, v)):
                    print(f'<!-- not served: {g}:{a}:{v} -->')
                    continue
                packaging[(g, a)], deps = read(g, a, v)
                nxt += deps
            todo = nxt
    for (g, a), v in sorted(best.items()):
        typ = packaging.get((g, a), 'jar')
        t = '<type>aar</type>' if typ == 'aar' else ''
        print(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}'
              '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')


if __name__ == '__main__':
    main(sys.argv[1:])
